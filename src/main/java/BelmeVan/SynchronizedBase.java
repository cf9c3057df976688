/*
 * Base holding CR and LF byte constants, a required lock object and two pending exceptions.
 * throwPending runs under the lock: it throws the pending exception if one is set, otherwise the
 * pending error, and clears the field it throws. onMessage does nothing by default.
 */
package BelmeVan;

class SynchronizedBase
{
  public final static byte[] CR = new byte[1];
  public final static byte[] LF = new byte[1];
  public final static byte[] CRLF = new byte[2];
  public final static byte[] CRLF_CRLF = new byte[4];
  static{
    CR[0] = (byte)'\r';
    LF[0] = (byte)'\n';
    CRLF[0] = (byte)'\r';
    CRLF[1] = (byte)'\n';
    CRLF_CRLF[0] = (byte)'\r';
    CRLF_CRLF[1] = (byte)'\n';
    CRLF_CRLF[2] = (byte)'\r';
    CRLF_CRLF[3] = (byte)'\n';
  }

  //例外スロー用のフィールド。
  // throwPending でスローした後に NULLされる
  protected CodedException pendingException = null;
  protected CodedException pendingError = null;     // error専用

  protected Object lock = null;


  protected SynchronizedBase(Object lockarg){
    setLock(lockarg);
  }

  public void setLock(Object arg){
    // A null lock is refused with code 202, since throwPending synchronizes on it.
    if( arg == null ){
      throw new CodedException(202, 
                               "Synchronization object cannot be null.");
    }
    lock = arg;
  }

  //例外がペンディングされていればthrowする。
  protected void throwPending() throws CodedException{
    synchronized(lock){
      if( pendingException != null ){
        // The finally block clears the field as the throw leaves, so each pending exception is
        // thrown once; pendingException wins when both are set.
        try{throw pendingException;}finally{pendingException = null;}
      }
      else if ( pendingError != null ){
        try{throw pendingError;}finally{pendingError = null;}
      }
    }
  }

  public void onMessage(int c, String s){
    // デフォルトではなにもしない。
  }
}
