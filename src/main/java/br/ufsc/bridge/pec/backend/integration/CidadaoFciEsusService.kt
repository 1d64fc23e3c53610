package br.ufsc.bridge.pec.backend.integration

/**
 * The service that keeps the citizen's record through individual registration forms (FCI).
 */
interface CidadaoFciEsusService
