/*
 * Declares five enum constants; their ordinals follow declaration order, MUNICIPIO being zero.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.validator

enum class TipoRecursoAcesso {
    MUNICIPIO,
    UBS,
    EQUIPE,
    PROFISSIONAL,
    CATEGORIA_PROFISSIONAL;
}
