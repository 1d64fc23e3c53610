package br.ufsc.bridge.pec.backend.app.config.graphql.security;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a query, mutation or subscription resolver method that may be called without a logged
 * user. Every other root field asks for one (see GraphQLPublicInstrumentation).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GraphQLPublic {
}
