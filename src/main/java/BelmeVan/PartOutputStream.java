/*
 * Collects the bytes of one MIME part. It decodes them when the part is base64, or
 * quoted-printable with decode set, and writes the result to a given stream, to a new uniquely
 * named file under dir, or to memory. The constructor parses the header to pick the decoder, file
 * name and extension, opens the target and notifies PartFileSettings. Writes fill a 64 KiB buffer,
 * which flushBuffer decodes and passes on, copying raw or decoded bytes to rawOut as well. close
 * flushes, keeps the in-memory bytes for getData, and closes both streams.
 */
package BelmeVan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/*
 MIME内部空間のサBYTE列を，1つの項目（ヘッダ＋ボディ）ごとにファイルに書き込み，
 そのファイルの保存先パスを取得するOutputStream．
*/
public class PartOutputStream extends OutputStream
{
  private OutputStream rawOut = null;
  private OutputStream out = null;
  /**
   * Number of bytes in buf still waiting to be flushed.
   */
  private int bufLen = 0;
  private byte[] buf = new byte[65536];
  private String contentType = "";
  private String filePath = "";
  private String fileName = "";
  private Base64Decoder base64Decoder = null;
  private QuotedPrintableDecoder quotedPrintableDecoder = null;
  /**
   * Stays empty unless the target was memory; it is filled only in close.
   */
  private byte[] data = new byte[0];



  private boolean rawMode = false;  // true なら rawOut にもデコード後のデータを書き込む

  // コンストラクタ．
  // @param dir        ファイルを保存するディレクトリ．ファイル名は自動割り当て．"" であればメモリ内に保持
  // @param header     ヘッダ．Content-Transfer-Encoding を読むために渡す．
  // @param decode     Content-Transfer-Encoding がquoted-printableのとき，自動デコードを行う．
  // @param rawOut     デコード前のデータを書き込むストリーム条
  // @param settings   コールバック先の設定
  // @param altHeaders 代替ヘッダ．ファイル名の取得に使う
  // @param tryFileName ファイル名を抽出する場所   1 = altHeaders, 2 = headerのContent-Type, -1 = 両方.   
  public PartOutputStream(
    String dir,
    String header,
    boolean decode,
    OutputStream rawOut,
    OutputStream out,
    CmsSettings settings,
    String altHeaders,
    int tryFileName) 
  {
    this.rawOut = rawOut;

    // The header is parsed into a list of fields so HeaderLookup can read them by name.
    Vector headers = new Vector();
    HeaderParser.parse(headers, header);

    // Content-Transfer-Encoding
    String encoding = HeaderLookup.get(headers, "Content-Transfer-Encoding").toLowerCase();
    if (encoding.equals("base64"))
    {
      base64Decoder = new Base64Decoder();
    }
    // A base64 decoder is made whatever decode says; only quoted-printable decoding depends on the
    // flag.
    if (decode)
    {
      if (encoding.equals("quoted-printable"))
      {
        quotedPrintableDecoder = new QuotedPrintableDecoder();
      }
    }

    // Content-Typeを保存．
    contentType = HeaderLookup.get(headers, "Content-Type");

    // ファイル名を抽出する．
    boolean temporaryFile = false;
    boolean fileNameModified = false;
    boolean pathModified = false;
    String originalFileName = extractFileName(HeaderLookup.get(headers, "Content-Disposition"));

    // temporaryFile stays true while no name has been found; if every lookup fails, a timestamp
    // name is used later.
    temporaryFile = ConfigUtil.isEmpty(originalFileName);
    if( temporaryFile && (tryFileName == 2 || tryFileName == -1)) {
      // Failures inside this fallback are ignored, leaving the name from Content-Disposition in
      // place.
      try {
        originalFileName = extractFileName(HeaderLookup.get(headers, "Content-Type"));
        if( ConfigUtil.isEmpty(originalFileName) ) {
          originalFileName = extractParam(HeaderLookup.get(headers, "Content-Type"), "name");  // さらにname属性もとってみる.
        }
        temporaryFile = ConfigUtil.isEmpty(originalFileName);
      } catch( Throwable e ) {}
    }

    if( temporaryFile && !ConfigUtil.isEmpty(altHeaders) && (tryFileName == 1 || tryFileName == -1) ) {
      // altHeadersからファイル名取得を試みる
      try {
        Vector altHeaderVector = new Vector();
        HeaderParser.parse(altHeaderVector, altHeaders);
        originalFileName = extractFileName(HeaderLookup.get(altHeaderVector, "Content-Disposition"));
        if( ConfigUtil.isEmpty(originalFileName) ) {
          originalFileName = extractParam(HeaderLookup.get(altHeaderVector, "Content-Type"), "name");  // さらにname属性もとってみる.
        }
        temporaryFile = ConfigUtil.isEmpty(originalFileName);
      } catch( Throwable e ) {}
    }

    // ファイル名の危険部分を削り取る．
    fileName = sanitizeName(originalFileName);

    // fileNameModified can be true only for a name that came from a header and was changed by
    // sanitizing.
    if( !temporaryFile ) {
      fileNameModified = !originalFileName.equals(fileName);
    }

    // ディレクトリを作成．
    if( dir.length() > 0 ) {
     new File(dir).mkdirs();
    }

    // contentTypeから拡張子を推測．
    String ext = "";
    String base = "";
    // Checks the content type in the order x12, edifact, xml, otherwise .edi, so
    // "application/edi-x12+xml" gets .x12; this guess is kept only when there is no file name.
    if( contentType.toLowerCase().indexOf("x12") > -1 ) {
      ext = ".x12";
    }
    else if (contentType.toLowerCase().indexOf("edifact") > -1) {
      ext = ".edifact";
    }
    else if (contentType.toLowerCase().indexOf("xml") > -1) {
      ext = ".xml";
    }
    else {
      ext = ".edi";
    }


    // ファイル名があればその拡張子を使い，なければ時刻からファイル名を作る．
    if( fileName != null && !fileName.equals("") ) {
      int ind;
      // Splits at the first dot, so "report.tar.gz" gives base dir/report and extension ".tar.gz";
      // a name with no dot gets no extension.
      if( (ind = fileName.indexOf(".")) != -1 ) {
        base = PathUtil.combine(dir, fileName.substring(0, ind));
        ext = fileName.substring(ind);
      }
      else {
        base = PathUtil.combine(dir, fileName);
        ext = "";
      }
    } 
    else {
      base = PathUtil.combine(dir, TimestampFormatter.format("yyyy-MM-dd-HH-mm-ss-SSS"));
    }

    // Content-Typeが，application/ediint-cert-exchange+xml ならば，ファイルに保存せず，コールバックも呼ばない．
    if( contentType.toLowerCase().indexOf("application/ediint-cert-exchange+xml") > -1 ) {
      fileName = "";
      dir = "";
      out = null;
      settings = null;
    }

    // 出力先を決定．
    if( out != null ){
      this.out = out;
    }
    else if (!dir.equals("")) {
      // ファイルパスを求める．
      try{
        filePath = uniqueFile(base, ext);
        this.out = new FileOutputStream(filePath);
        // True when uniqueFile had to add a "-duplicate-" suffix.
        pathModified = !filePath.equals(base + ext);   // 重複回避のためにファイルパスが変わったか
      }
      catch(Exception e){
        // Any failure creating or opening the file becomes CmsException 304.
        throw new CmsException(304, 
                               CmsException.describe(e));
      }
    }
    else{
      this.out = new ByteArrayOutputStream();  // dir指定なしのときはメモリ内に保持
    }

    // 確実にヘッダのコールバックを呼び出すためtry-catchで囲む．
    try{
      if( settings != null && settings instanceof PartFileSettings) {
        ((PartFileSettings)settings).onPartFile(fileName, contentType, temporaryFile, fileNameModified, pathModified); 
      }
    }
    catch(CmsException e){
      // On a CmsException from the callback, the stream is closed and any file already created is
      // removed before the exception is rethrown.
      try{this.out.close();}catch(IOException f){};  // 途中までのファイルを消す．
      try{
        if(!(ConfigUtil.isEmpty(filePath))) {
          File f = new File(filePath);
          if( f.exists() ) {
            f.delete();
          }
        }
      }
      catch(Exception f){}
      throw e;
    }
  }

  public void setRawMode(boolean r){ 
    rawMode = r; 
  }

  // dir指定なしのとき，close後にメモリ内に保持したデータを取得．
  public byte[] getData(){
    return data;
  }

  // ファイルの保存先パスを取得．メモリ内に保持したときは ""．
  public String getFilePath(){
    return filePath;
  }

  // write
  @Override
  public void write(int b) throws IOException{
    // バッファがいっぱいになった．
    if( bufLen >= buf.length ) {
      flushBuffer();
    }
    buf[bufLen++] = (byte)b;
  }

  // write
  @Override
  public void write(byte b[]) throws IOException{
    write(b, 0, b.length);
  }

  // write
  @Override
  public void write(byte[] b, int off, int len) throws IOException{
    int bLen = 0;
    while( bLen < len ) {
      // バッファがいっぱいになった．
      if( bufLen >= buf.length ) {
        flushBuffer();
      }
      // Copies as much as fits. With 65000 bytes buffered and 2000 to write, 536 bytes fill the
      // buffer, the next pass flushes it, and the remaining 1464 are copied in.
      int mLen = Math.min(buf.length - bufLen, len - bLen);
      System.arraycopy(b, off, buf, bufLen, mLen);
      bufLen += mLen;
      off    += mLen;
      bLen   += mLen;
    }
  }

  // バッファをフラッシュする．
  private void flushBuffer() throws IOException{
    byte dest[] = null;
    int len = 0;
    // Base64 takes precedence over quoted-printable; the decoded length can differ from bufLen.
    if( base64Decoder != null ){
      dest = base64Decoder.decode(buf, 0, bufLen);
      len = dest.length;
    }
    else if(quotedPrintableDecoder != null ){
        dest = quotedPrintableDecoder.decode(buf, 0, bufLen);
        len = dest.length;
    }
    else{
      dest = buf;
      len = bufLen;
    }

    // In raw mode rawOut gets the decoded bytes; otherwise it gets the undecoded buffer.
    if( rawOut != null ) {
      if(rawMode){
        rawOut.write(dest, 0, len);
      }
      else{
        rawOut.write(buf,0,bufLen);   // デコード前のバッファをそのまま書く
      }
    }
    out.write(dest, 0, len);
    // The buffer is emptied only after both writes succeed, so a failed write leaves its bytes
    // buffered.
    bufLen = 0;
  }

  // バッファと内部ストリームをフラッシュ．
  @Override
  public void flush() throws IOException{
    // Runs even when the buffer is empty, so a decoder is then called with zero bytes.
    flushBuffer();
    if( rawOut != null ){
       rawOut.flush();
    }
    out.flush();
  }

  // 内部ストリームを閉じる．
  @Override
  public void close() throws IOException{
    try{
      flush();
    }finally{
      if( out instanceof ByteArrayOutputStream ){
        data = ((ByteArrayOutputStream)out).toByteArray();
      }
      if( rawOut != null ) {
        rawOut.close();
      }
      out.close();
    }
  }


  // ファイル名を抽出．
  private String extractFileName(String disposition){
    return extractParam(disposition, "filename");
  }

  private String extractParam(String disposition, String paramname) {
    // Only the text after the first semicolon is split into parameters. "attachment;
    // filename=a.edi" becomes " filename=a.edi", and "filename" is then looked up. With no
    // semicolon, or one at index 0, the whole string is used.
    int off = disposition.indexOf(";");
    if( off > 0 ){
      disposition = disposition.substring(off + 1);
    }

    Vector vct = HeaderParams.split(disposition);
    return HeaderParams.find(vct, paramname);


  }

  // ユニークなファイルパスを取得．
  private String uniqueFile(String base, String ext) throws IOException{
    String fileName  = base + ext;
    File uniqueFile = new File(fileName);
    // createNewFile makes the file as well as testing the name, so the returned path already
    // exists on disk. If out.xml is taken, the names tried next are out-duplicate-1.xml,
    // out-duplicate-2.xml and so on.
    if( !uniqueFile.exists() && uniqueFile.createNewFile() ){
      return fileName;
    }

    for( int count = 1; count <= Integer.MAX_VALUE; count++ ){
      fileName = base + "-duplicate-" + count + ext;
      uniqueFile = new File(fileName);
      if( !uniqueFile.exists() && uniqueFile.createNewFile() ) {
        break;
      }
    }
    return fileName;
  }

  // ファイル名をサニタイズ．
  private String sanitizeName(String name){
    StringFormatter sf = new StringFormatter();
    sf.setText(name);

    // ファイル名の前後の危険部分を消す．
    int backslash = sf.lastIndexOf('\\');
    int slash = sf.lastIndexOf('/');
    // Whichever of the last backslash and the last slash comes later marks where any directory
    // part ends; that part is removed.
    int ind = backslash > slash ? backslash : slash;
    if( ind >= 0 ){
      sf.deleteBefore(ind + 1);
    }

    // ファイル名に含まれている変な文字を消す．
    sf.replaceAll("?", ""); sf.replaceAll("<", ""); sf.replaceAll(">", ""); sf.replaceAll(":", "");
    sf.replaceAll("*", ""); sf.replaceAll("|", ""); sf.replaceAll("\"", "");

    return sf.getText();
  }
}
