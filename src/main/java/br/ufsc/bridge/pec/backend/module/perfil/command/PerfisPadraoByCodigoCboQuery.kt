/*
 * Resolves profiles for CBO codes in two steps. First, each code maps in memory to a standard
 * profile through its AcessoCbo and the group's table. Then one query fetches the município's
 * active profiles made from those standard profiles, and the result is rebuilt per code. Several
 * codes can share a standard profile, and therefore share the same profile ids.
 */
package br.ufsc.bridge.pec.backend.module.perfil.command

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.perfil.GrupoPerfilPadrao
import br.ufsc.bridge.pec.model.perfil.PerfilPadrao
import br.ufsc.bridge.pec.model.perfil.q4.QPerfil.perfil
import org.springframework.stereotype.Component

/**
 * The ids of the município's active standard profiles that a lotação of each CBO gets in a unit of the group (UBS,
 * indigenous UBS, CEO, home care): the standard profile of the CBO's occupation group in that kind of unit. A CBO
 * whose group has no standard profile of its own in the kind of unit is left out.
 */
@Component
class PerfisPadraoByCodigoCboQuery(private val dao: DAO) {

    fun execute(codigosCbo: Set<String>, municipioId: Long, grupo: GrupoPerfilPadrao): Map<String, List<Long>> {
        // Codes without a standard profile are dropped here, and if none remain, the database is
        // never queried.
        val padraoByCbo = codigosCbo.mapNotNull { cbo -> perfilPadrao(cbo, grupo)?.let { cbo to it } }.toMap()
        if (padraoByCbo.isEmpty()) {
            return emptyMap()
        }
        // A single query covers all the standard profiles. It is grouped because a município may
        // have several active profiles made from the same standard one. The in filter keeps
        // perfilPadrao from being null.
        val perfisByPadrao = dao.queryFactory().select(perfil.perfilPadrao, perfil.id).from(perfil)
            .where(perfil.localidade().id.eq(municipioId), perfil.ativo.isTrue, perfil.perfilPadrao.`in`(padraoByCbo.values))
            .fetch()
            .groupBy({ it.get(perfil.perfilPadrao)!! }, { it.get(perfil.id)!! })
        // Codes whose standard profile has no active profile in the município are left out. Each
        // remaining code gets its own mutable copy of the ids.
        return padraoByCbo.mapNotNull { (cbo, padrao) -> perfisByPadrao[padrao]?.let { cbo to it.toMutableList() } }.toMap()
    }

    private fun perfilPadrao(cbo2002: String, grupo: GrupoPerfilPadrao): PerfilPadrao? {
        // The first AcessoCbo in declaration order that the code grants decides the result. A code
        // that grants none gives null.
        val acesso = AcessoCbo.values().firstOrNull { AcessoCboAuth.hasAccessByCbo(cbo2002, it) } ?: return null
        // The when is exhaustive over the enum, so a new GrupoPerfilPadrao value must be handled
        // here. A CBO missing from the chosen table gives null: a pharmacist in a CEO unit, for
        // example, gets no profile.
        return when (grupo) {
            GrupoPerfilPadrao.UBS, GrupoPerfilPadrao.UBSI -> PADRAO_UBS[acesso]
            GrupoPerfilPadrao.AD -> PADRAO_AD[acesso]
            GrupoPerfilPadrao.CEO -> PADRAO_CEO[acesso]
        }
    }

    companion object {
        /**
         * UBS and indigenous UBS share this table. Nutritionists and psychologists fall under the
         * generic higher-level profile.
         */
        private val PADRAO_UBS = mapOf(
            AcessoCbo.MEDICO to PerfilPadrao.MEDICO,
            AcessoCbo.ENFERMEIRO to PerfilPadrao.ENFERMEIRO,
            AcessoCbo.AUXILIAR_OU_TECNICO_ENFERMAGEM to PerfilPadrao.AUXILIAR_TECNICO_ENFERMAGEM,
            AcessoCbo.CIRURGIAO_DENTISTA to PerfilPadrao.CIRURGIAO_DENTISTA,
            AcessoCbo.ASB to PerfilPadrao.ASB,
            AcessoCbo.TSB to PerfilPadrao.TSB,
            AcessoCbo.FARMACEUTICO to PerfilPadrao.FARMACEUTICO,
            AcessoCbo.NUTRICIONISTA to PerfilPadrao.OUTRO_PROF_NIVEL_SUPERIOR,
            AcessoCbo.PSICOLOGO to PerfilPadrao.OUTRO_PROF_NIVEL_SUPERIOR,
            AcessoCbo.OUTRO_PROF_NIVEL_SUPERIOR to PerfilPadrao.OUTRO_PROF_NIVEL_SUPERIOR,
        )
        /**
         * Home care has no dental entries, so dental CBOs get no profile in AD units.
         */
        private val PADRAO_AD = mapOf(
            AcessoCbo.MEDICO to PerfilPadrao.MEDICO_AD,
            AcessoCbo.ENFERMEIRO to PerfilPadrao.ENFERMEIRO_AD,
            AcessoCbo.AUXILIAR_OU_TECNICO_ENFERMAGEM to PerfilPadrao.AUXILIAR_TECNICO_ENFERMAGEM_AD,
            AcessoCbo.NUTRICIONISTA to PerfilPadrao.OUTRO_PROF_NIVEL_SUPERIOR_AD,
            AcessoCbo.PSICOLOGO to PerfilPadrao.OUTRO_PROF_NIVEL_SUPERIOR_AD,
            AcessoCbo.OUTRO_PROF_NIVEL_SUPERIOR to PerfilPadrao.OUTRO_PROF_NIVEL_SUPERIOR_AD,
        )
        /**
         * CEO units cover only the dental team.
         */
        private val PADRAO_CEO = mapOf(
            AcessoCbo.CIRURGIAO_DENTISTA to PerfilPadrao.CIRURGIAO_DENTISTA_CEO,
            AcessoCbo.ASB to PerfilPadrao.ASB_CEO,
            AcessoCbo.TSB to PerfilPadrao.TSB_CEO,
        )
    }
}
