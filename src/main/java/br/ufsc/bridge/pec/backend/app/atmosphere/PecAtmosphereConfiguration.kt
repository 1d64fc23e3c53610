/*
 * Wires Atmosphere into the Spring Boot servlet container. The scan picks up only the classes
 * annotated as Atmosphere handler services. One initializer puts the framework bean into the
 * servlet context, and the registration starts the servlet that picks that framework up. The
 * initializer and the registration share SERVLET_NAME, and that shared name is the only link
 * between the servlet and the bean.
 */
package br.ufsc.bridge.pec.backend.app.atmosphere

import org.atmosphere.config.service.AtmosphereHandlerService
import org.atmosphere.cpr.ApplicationConfig
import org.atmosphere.cpr.AtmosphereServlet
import org.springframework.boot.web.servlet.ServletContextInitializer
import org.springframework.boot.web.servlet.ServletRegistrationBean
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.ComponentScan
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.FilterType

/**
 * Atmosphere's servlet on the paths under `/atmosphere`, started with the program and running on the [PecAtmosphereFramework] bean
 * (the servlet takes the framework that the servlet context holds under the servlet's name). The handlers
 * ([AtmosphereHandlerService] classes) are beans, made here, that register themselves on the framework.
 */
@Configuration
@ComponentScan(
    basePackages = ["br.ufsc.bridge.pec.backend"],
    useDefaultFilters = false,
    includeFilters = [ComponentScan.Filter(type = FilterType.ANNOTATION, classes = [AtmosphereHandlerService::class])],
)
class PecAtmosphereConfiguration {

    /**
     * Runs when the servlet context starts, which is before the servlet initialises. If the
     * attribute key ever stopped matching the registered name, the servlet would not see this
     * bean.
     */
    @Bean
    fun atmosphereFrameworkInitializer(atmosphere: PecAtmosphereFramework) = ServletContextInitializer { servletContext ->
        servletContext.setAttribute(SERVLET_NAME, atmosphere)
    }

    @Bean
    fun atmosphereServlet(): ServletRegistrationBean<AtmosphereServlet> =
        ServletRegistrationBean(AtmosphereServlet(), "/atmosphere/*").apply {
            setName(SERVLET_NAME)
            // Load-on-startup 0 creates the servlet as the application starts, so handlers are
            // registered before the first subscription arrives.
            setLoadOnStartup(0)
            // Async support lets Atmosphere hold a request open for its long-polling and streaming
            // transports.
            setAsyncSupported(true)
            // Session support lets an Atmosphere resource hand out its HTTP session, which
            // PubSubMetrics asks for to group subscriptions.
            addInitParameter(ApplicationConfig.PROPERTY_SESSION_SUPPORT, "true")
            addInitParameter(ApplicationConfig.ANALYTICS, "false")
        }

    companion object {
        private const val SERVLET_NAME = "AtmosphereServlet"
    }
}
