package br.ufsc.bridge.pec.backend.common.cbo

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo

/**
 * The occupation groups of higher education (every group but the nursing auxiliaries and technicians and the oral
 * health auxiliaries and technicians).
 */
@JvmField
val GRUPOS_NIVEL_SUPERIOR: Array<AcessoCbo> = arrayOf(
    AcessoCbo.MEDICO,
    AcessoCbo.ENFERMEIRO,
    AcessoCbo.CIRURGIAO_DENTISTA,
    AcessoCbo.FARMACEUTICO,
    AcessoCbo.NUTRICIONISTA,
    AcessoCbo.PSICOLOGO,
    AcessoCbo.OUTRO_PROF_NIVEL_SUPERIOR,
)
