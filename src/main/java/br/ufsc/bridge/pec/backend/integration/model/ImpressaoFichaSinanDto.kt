package br.ufsc.bridge.pec.backend.integration.model

/**
 * The SINAN notification form to print.
 */
class ImpressaoFichaSinanDto
