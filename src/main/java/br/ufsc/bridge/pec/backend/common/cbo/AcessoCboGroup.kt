/*
 * Builds the access rules as static arrays of occupation groups. Each rule starts from a shared
 * higher-education list and adds the nursing and oral-health auxiliaries and technicians where
 * that rule lets them in. Rules that split seeing from adding come as maps keyed VISUALIZAR and
 * ADICIONAR. Each field is built once when the class loads, and the same array reaches every
 * caller, so a write into one would change that rule everywhere.
 */
package br.ufsc.bridge.pec.backend.common.cbo

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo.ASB
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo.AUXILIAR_OU_TECNICO_ENFERMAGEM
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo.CIRURGIAO_DENTISTA
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo.ENFERMEIRO
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo.FARMACEUTICO
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo.MEDICO
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo.NUTRICIONISTA
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo.OUTRO_PROF_NIVEL_SUPERIOR
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo.PSICOLOGO
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo.TSB

/**
 * The groups of occupations (CBO) that may do each clinical action; the access rules match the CBO of the selected
 * access against them (AuthContext.checkAccessByCbo, AcessoRecursosCbo).
 */
class AcessoCboGroup {

    /**
     * The occupations that may see a kind of record, and those that may add to it.
     */
    class AcessoCboAcao(val visualizar: Array<AcessoCbo>, val adicionar: Array<AcessoCbo>) {
        /**
         * Both arrays go into the map as they are, without copies.
         */
        fun toMap(): Map<TipoAcessoCboEnum, Array<AcessoCbo>> =
            mapOf(TipoAcessoCboEnum.VISUALIZAR to visualizar, TipoAcessoCboEnum.ADICIONAR to adicionar)
    }

    companion object {
        /**
         * Every group except the nursing auxiliaries and technicians, ASB and TSB.
         */
        private val nivelSuperior = arrayOf(
            MEDICO, ENFERMEIRO, CIRURGIAO_DENTISTA, FARMACEUTICO, NUTRICIONISTA, PSICOLOGO, OUTRO_PROF_NIVEL_SUPERIOR,
        )

        /**
         * Every group, ASB included.
         */
        @JvmStatic
        val visualizarProntuario: Array<AcessoCbo> = AcessoCbo.values()

        /**
         * Every group except ASB.
         */
        @JvmStatic
        val atendimento: Array<AcessoCbo> = nivelSuperior + arrayOf(AUXILIAR_OU_TECNICO_ENFERMAGEM, TSB)

        @JvmStatic
        val atenderObservacao: Array<AcessoCbo> = arrayOf(MEDICO, ENFERMEIRO, AUXILIAR_OU_TECNICO_ENFERMAGEM)

        @JvmStatic
        val medicoOuEnfermeiro: Array<AcessoCbo> = arrayOf(MEDICO, ENFERMEIRO)

        @JvmStatic
        val acompanhamentoPreNatal: Array<AcessoCbo> = arrayOf(MEDICO, ENFERMEIRO)

        /**
         * The very same array instance as nivelSuperior; encaminhamentoExterno shares it too.
         */
        @JvmStatic
        val acompanhamentoIdoso: Array<AcessoCbo> = nivelSuperior

        @JvmStatic
        val planoCuidado: Array<AcessoCbo> = arrayOf(MEDICO, ENFERMEIRO)

        @JvmStatic
        val encaminhamentoExterno: Array<AcessoCbo> = nivelSuperior

        @JvmStatic
        val detalhesEncaminhamentoExternoEspecializado: Array<AcessoCbo> = arrayOf(MEDICO, ENFERMEIRO, CIRURGIAO_DENTISTA)

        @JvmStatic
        val prescricaoDigital: Array<AcessoCbo> = arrayOf(MEDICO, ENFERMEIRO, CIRURGIAO_DENTISTA)

        /**
         * Kept as an AcessoCboAcao rather than turned into a map like the rules below it.
         */
        @JvmStatic
        val atestado = AcessoCboAcao(visualizar = nivelSuperior, adicionar = nivelSuperior)

        /**
         * E.g. a TSB may see exams but not add them.
         */
        @JvmStatic
        val exames: Map<TipoAcessoCboEnum, Array<AcessoCbo>> = AcessoCboAcao(
            visualizar = nivelSuperior + arrayOf(AUXILIAR_OU_TECNICO_ENFERMAGEM, TSB),
            adicionar = nivelSuperior,
        ).toMap()

        /**
         * ASB is the only group that may see allergies without adding them.
         */
        @JvmStatic
        val alergias: Map<TipoAcessoCboEnum, Array<AcessoCbo>> = AcessoCboAcao(
            visualizar = AcessoCbo.values(),
            adicionar = nivelSuperior + arrayOf(AUXILIAR_OU_TECNICO_ENFERMAGEM, TSB),
        ).toMap()

        /**
         * The auxiliaries, technicians and most higher-education groups may see prescriptions;
         * only doctors, nurses and dentists add them.
         */
        @JvmStatic
        val prescricaoMedicamento: Map<TipoAcessoCboEnum, Array<AcessoCbo>> = AcessoCboAcao(
            visualizar = nivelSuperior + arrayOf(AUXILIAR_OU_TECNICO_ENFERMAGEM, TSB),
            adicionar = arrayOf(MEDICO, ENFERMEIRO, CIRURGIAO_DENTISTA),
        ).toMap()

        /**
         * ASB may see dental care but not record it.
         */
        @JvmStatic
        val atendimentoOdontologico: Map<TipoAcessoCboEnum, Array<AcessoCbo>> = AcessoCboAcao(
            visualizar = arrayOf(CIRURGIAO_DENTISTA, ASB, TSB),
            adicionar = arrayOf(CIRURGIAO_DENTISTA, TSB),
        ).toMap()
    }
}
