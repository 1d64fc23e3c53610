package br.ufsc.bridge.pec.backend.integration.model

/**
 * The state of the import of a file of records.
 */
class ImportacaoZipState
