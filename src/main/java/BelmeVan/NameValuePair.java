/*
 * Holds a name string and a value string, both starting empty; clear resets both, and isEmpty is
 * true only when ConfigUtil.isEmpty holds for both.
 */
package BelmeVan;

public class NameValuePair extends ValueObject
{
  private String name = "";
  private String value = "";

  public void setName(String name)
  {
    this.name = name;
  }
  public void setValue(String value)
  {
    this.value = value;
  }
  public String getName(){return name;}
  public String getValue(){return value;}
  public void clear(){name = ""; value = "";}
  public boolean isEmpty(){return (ConfigUtil.isEmpty(name) && ConfigUtil.isEmpty(value));} 
}
