/*
 * Holds one shared logger tagged for verification messages.
 */
package play.inappreview;

public final class VerificationUtils {
  public static final Logger2 logger = new Logger2("PhoneskyVerificationUtils");
}
