/*
 * Empty base type with no members; FunctionBean extends it.
 */
package com.melriza.gggjj.Bean;

public class BaseBean {

}
