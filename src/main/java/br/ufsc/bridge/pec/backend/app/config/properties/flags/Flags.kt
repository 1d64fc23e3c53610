package br.ufsc.bridge.pec.backend.app.config.properties.flags

import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import org.springframework.core.env.Environment
import org.springframework.stereotype.Component

/**
 * Reads the feature flags from the settings (`bridge.flags.*`); an absent flag is off.
 */
@Component
class Flags(private val environment: Environment) {

    /**
     * Looks the flag up in the Spring Environment by its path, converting the text to a Boolean. A
     * missing key gives false.
     */
    fun isEnabled(flag: FlagPath): Boolean = environment.getProperty(flag.path, Boolean::class.java, false)

    /**
     * Every flag with its current value.
     */
    fun loadFlags(): Map<FlagPath, Boolean> = FlagPath.values().associateWith(::isEnabled)

    /**
     * The same lookup as isEnabled, but on a literal key instead of a FlagPath.
     */
    fun pilotoAssinadorRepmEnabled(): Boolean = environment.getProperty("bridge.flags.piloto-assinador-repm", Boolean::class.java, false)
}
