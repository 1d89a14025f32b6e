/*
 * Wraps a list of code strings; getItems returns the live list, so callers fill it and read it in
 * place.
 */
package org.valreno.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The market codes an account may use, as the login reply lists them.
 */
public final class VarCodeList
  implements Serializable
{
  private ArrayList<String> items = new ArrayList<String>();

  public final ArrayList<String> getItems()
  {
    return this.items;
  }
}
