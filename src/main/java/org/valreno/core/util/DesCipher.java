/*
 * Encrypts bytes with DES in CBC mode with PKCS5 padding and a fixed IV, and returns the
 * ciphertext as hex through HexUtil. Any failure surfaces as a wrapped exception that the method
 * does not declare.
 */
package org.valreno.core.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCipher
{
  public static String encryptDes(String key, byte[] data)
  {
    try
    {
      // A key of 4 to 7 characters is doubled to reach the eight bytes DESKeySpec needs. A shorter
      // key still falls short, and DESKeySpec then throws InvalidKeyException, which is wrapped
      // below.
      if (key.length() < 8)
        key += key;
      DESKeySpec keySpec = new DESKeySpec(key.getBytes());
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey secretKey = keyFactory.generateSecret(keySpec);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec("12345678".getBytes()));
      return HexUtil.toHex(cipher.doFinal(data));
    }
    catch (Exception e)
    {
      // The cause is wrapped in a plain Exception and rethrown unchecked, so callers receive a
      // checked Exception even though no throws clause names it.
      throw DesCipher.<RuntimeException>sneakyThrow(new Exception(e));
    }
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    throw (T) thrown;
  }
}
