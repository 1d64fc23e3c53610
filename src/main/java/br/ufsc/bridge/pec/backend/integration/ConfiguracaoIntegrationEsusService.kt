/*
 * Gives callers a reload hook to run after a setting changes; the call does nothing and returns at
 * once.
 */
package br.ufsc.bridge.pec.backend.integration

import org.springframework.stereotype.Service

/**
 * Reloads the system settings after one changes. This program reads each setting from tb_config_sistema when it is
 * asked for (Configuracao), and keeps none in memory: there is nothing to reload.
 */
@Service
class ConfiguracaoIntegrationEsusService {
    fun reload() {
        // nothing is cached
    }
}
