/*
 * Abstract server-side base that joins the binder base class with the review service interface.
 */
package play.inappreview;

public abstract class ReviewServiceStub extends ReviewServiceBinder implements ReviewService {
  public static final int flags = 0;
}
