/*
 * Holds the outcome of a check, a validity date and an optional list of codes, and renders them as
 * a JSON string built by hand.
 */
package org.valreno.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class CheckResult
  implements Serializable
{
  private String validDate;
  private int checkResult;
  /**
   * Null until set; toJson then writes an empty object for it.
   */
  private VarCodeList varCodeList = null;

  public final int getCheckResult()
  {
    return this.checkResult;
  }

  public final String getValidDate()
  {
    return this.validDate;
  }

  public final VarCodeList getVarCodeList()
  {
    return this.varCodeList;
  }

  public final void setCheckResult(int checkResult)
  {
    this.checkResult = checkResult;
  }

  public final void setValidDate(String validDate)
  {
    this.validDate = validDate;
  }

  public final void setVarCodeList(VarCodeList varCodeList)
  {
    this.varCodeList = varCodeList;
  }

  /**
   * E.g. checkResult 1, validDate "X" and items A, B give
   * {"checkResult":1,"validDate":"X","varCodeList":{"0":"A","1":"B"}}. List positions become the
   * keys, and a null validDate is written as the quoted text null.
   */
  public final String toJson()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("{");
    buffer.append("\"checkResult\":");
    buffer.append(this.checkResult);
    buffer.append(",");
    buffer.append("\"validDate\":\"");
    buffer.append(this.validDate);
    buffer.append("\",");
    buffer.append("\"varCodeList\":{");
    if (this.varCodeList != null)
    {
      ArrayList items = this.varCodeList.getItems();
      if (items != null)
      {
        for (int i = 0; i < items.size(); i++)
        {
          if (i != 0)
            buffer.append(",");
          buffer.append("\"");
          buffer.append(i);
          buffer.append("\":");
          buffer.append("\"");
          // Each item is cast to String, so an element of any other type throws
          // ClassCastException.
          buffer.append((String)items.get(i));
          buffer.append("\"");
        }
      }
    }
    return buffer.append("}}").toString();
  }
}
