/*
 * Concrete Person entity; every member is inherited from PersonBase.
 */
package example.entity;

public class Person extends PersonBase {
}
