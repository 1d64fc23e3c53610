/*
 * Names medicine categories as plain constants with no stored data, so their name and order are
 * all they carry.
 */
package br.ufsc.bridge.pec.backend.integration.enums

/**
 * The category (list) of a medicine that the digital prescription sorts by: the special-control lists, the
 * antimicrobials and the GLP-1 receptor agonists.
 */
enum class ListaMedicamentoEnum {
    ANTIMICROBIANOS,
    AGONISTAS_RECEPTOR_GLP1,
}
