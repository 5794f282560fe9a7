package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen that needs a signed-in user. BaseActivity and BaseFragment read it before
 * starting the screen and start the login flow instead when needLogin is true and nobody is signed
 * in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LoginRequired {
    boolean needLogin() default true;
}
