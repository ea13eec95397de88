/*
 * Declares a final class with no fields or methods of its own.
 */
package zalvetra.com.whatsappmedia;

public final class EmptyHolder {
}
