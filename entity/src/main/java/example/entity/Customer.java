/*
 * Concrete Customer entity; every member is inherited from CustomerBase.
 */
package example.entity;

public class Customer extends CustomerBase {
}
