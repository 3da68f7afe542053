/*
 * Entry point whose only work is constructing a Frame1.
 */
package dictionary;

public class Application1
{
 public static void main(String[] args)
 {
  new Frame1();
 }
}
