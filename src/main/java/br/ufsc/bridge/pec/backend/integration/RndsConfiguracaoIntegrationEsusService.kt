package br.ufsc.bridge.pec.backend.integration

/**
 * The municipalities' RNDS certificate clients of this program (RndsWebClientService), as the legacy host program knows
 * them.
 */
interface RndsConfiguracaoIntegrationEsusService
