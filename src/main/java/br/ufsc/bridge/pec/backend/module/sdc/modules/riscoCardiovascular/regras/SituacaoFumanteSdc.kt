/*
 * A citizen's smoking status as the cardiovascular rules use it, with an indeterminate case.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.regras

enum class SituacaoFumanteSdc {
    FUMANTE,
    NAO_FUMANTE,
    INDETERMINADO,
}
