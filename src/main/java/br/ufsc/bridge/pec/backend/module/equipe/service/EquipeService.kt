package br.ufsc.bridge.pec.backend.module.equipe.service

import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe.equipe
import org.springframework.stereotype.Service

/**
 * Teams by their unique code (CNES of the unit and INE), as the CNES import looks them up.
 */
@Service
class EquipeService(
    private val dao: DAO,
) {

    fun getEquipeIdByCodigoUnico(codigosUnicos: Set<String>): Map<String, Long> =
        dao.queryFactory().select(equipe.codigoUnico, equipe.id).from(equipe)
            .where(equipe.codigoUnico.`in`(codigosUnicos))
            .fetch().associate { it.get(equipe.codigoUnico)!! to it.get(equipe.id)!! }

    /**
     * Those of them that are home-care (AD) teams: of the types EMAD and EMAP.
     */
    fun getEquipesAdByCodigoUnico(codigosUnicos: Set<String>): Map<String, Long> =
        dao.queryFactory().select(equipe.codigoUnico, equipe.id).from(equipe)
            .where(equipe.codigoUnico.`in`(codigosUnicos), equipe.tipoEquipe().sigla.`in`(SIGLAS_EQUIPES_AD))
            .fetch().associate { it.get(equipe.codigoUnico)!! to it.get(equipe.id)!! }

    /**
     * Whether the team is multiprofessional (eMulti), by the ministry code of its type.
     */
    fun isTipoEquipeEmultiByEquipeId(equipeId: Long): Boolean =
        dao.queryFactory().select(equipe.id).from(equipe)
            .where(equipe.id.eq(equipeId), equipe.tipoEquipe().codigoMs.eq(EquipeUtil.getCodigoTipoEquipeEmulti()))
            .fetchFirst() != null

    companion object {
        private val SIGLAS_EQUIPES_AD = listOf("EMAD", "EMAP")
    }
}
