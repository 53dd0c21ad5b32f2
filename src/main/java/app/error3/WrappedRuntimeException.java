package app.error3;

/*
 * 기존 체크 예외를 unchecked 예외로 rethrow 할 때 사용할 수 있다.
 */
public final class WrappedRuntimeException extends RuntimeException{
    public WrappedRuntimeException(Throwable e) {
        // The cause's toString becomes this message; a null cause leaves the message null.
        super(e);
    }

}
