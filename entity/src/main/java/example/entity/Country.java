/*
 * Concrete Country entity; every member is inherited from CountryBase.
 */
package example.entity;

public class Country extends CountryBase {
}
