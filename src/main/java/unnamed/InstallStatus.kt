/*
 * Lists the install states; ordinal and compareTo follow the declaration order.
 */
package unnamed

/** The states of a dynamic feature module install, as DynamicModuleHelper reports them. */
enum class InstallStatus {
  DOWNLOADING,
  INSTALLING,
  INSTALLED,
  FAILED,
  CANCELED,
}
