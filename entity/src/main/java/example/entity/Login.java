/*
 * Concrete Login entity; every member is inherited from LoginBase.
 */
package example.entity;

public class Login extends LoginBase {
}
