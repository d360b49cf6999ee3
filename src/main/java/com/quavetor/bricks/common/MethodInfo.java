/*
 * Method annotation kept at runtime so reflection can read it; comments and date must be given at
 * each use, while author and revision fall back to defaults.
 */
package com.quavetor.bricks.common;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodInfo {

    String comments();

    String date();

    String author() default "hello";

    int revision() default 1;
}
