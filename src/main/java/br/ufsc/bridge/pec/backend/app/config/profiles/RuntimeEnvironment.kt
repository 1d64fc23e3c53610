/*
 * Answers, at each read, whether the active Spring profiles mark a development run and whether the
 * installation is a pilot.
 */
package br.ufsc.bridge.pec.backend.app.config.profiles

import br.ufsc.bridge.pec.backend.integration.InstalacaoPecService
import org.springframework.beans.factory.ObjectProvider
import org.springframework.core.env.Environment
import org.springframework.core.env.Profiles
import org.springframework.stereotype.Component

/**
 * What kind of run this is: production unless the Spring "dev" profile is active, and whether the installation is a pilot.
 */
@Component
class RuntimeEnvironment(
    private val environment: Environment,
    private val instalacaoPecService: ObjectProvider<InstalacaoPecService>,
) {

    val isProd: Boolean
        get() = !environment.acceptsProfiles(Profiles.of("dev"))

    /**
     * ObjectProvider looks the service up lazily; when no InstalacaoPecService bean exists, the
     * installation counts as not a pilot.
     */
    val isInstalacaoPiloto: Boolean
        get() = instalacaoPecService.getIfAvailable()?.isInstalacaoPiloto() ?: false
}
