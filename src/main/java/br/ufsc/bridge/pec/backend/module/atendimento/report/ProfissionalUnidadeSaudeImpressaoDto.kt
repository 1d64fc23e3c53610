package br.ufsc.bridge.pec.backend.module.atendimento.report

/**
 * The professional who prints (or refers) and his health unit, as the attendance prints show them.
 */
data class ProfissionalUnidadeSaudeImpressaoDto(
    var profissionalSolicitanteNome: String? = null,
    var profissionalSolicitanteCns: String? = null,
    var profissionalSolicitanteEspecialidade: String? = null,
    var unidadeSaudeNome: String? = null,
    var unidadeSaudeCnes: String? = null,
    var unidadeSaudeMunicipioNome: String? = null,
)
