/*
 * Concrete Address entity; every member is inherited from AddressBase.
 */
package example.entity;

public class Address extends AddressBase {
}
