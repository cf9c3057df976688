package BelmeVan;

/**
 * プロトコル処理中に進捗を通知するリスナ．
 */
public interface ProgressListener{

    /**
	    * プロトコル処理中にデータを通知する．
	     */
    public void onPacket(int type, String title, byte data[]);
	
    /** プロトコルに固有のコードを通知する．
	     */
    public void onCode(int type);
}
