/*
 * Looks up the ids used for the RNDS Motivo Desfecho attribute of one professional attendance,
 * found by its uuid. Individual attendances read the ids of the conducts linked to the attendance.
 * Dental attendances combine two queries: the dental conduct type, and the dental referral type of
 * each referral's Sisreg specialty. Each query projects a single id into MotivoDesfechoRndsDto
 * through the DAO's query factory, so an unknown uuid yields an empty list.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.command

import br.gov.bradebex.esus.model.res.odonto.q4.QAtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.q4.QTipoEncamOdonto
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QCdsConduta
import br.gov.bradebex.esus.model.res.q4.QEncaminhamento
import br.gov.bradebex.esus.model.res.q4.QEspecialidadeSisreg
import br.ufsc.bridge.pec.backend.module.rnds.model.MotivoDesfechoRndsDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select

import org.springframework.stereotype.Repository

/**
 * Classe de acesso a dados para consultar o atributo Motivo Desfecho na RNDS.
 */
@Repository
class MotivoDesfechoRndsQuery(private val dao: DAO) {

    /**
     * Consulta para o atendimento individual do PEC.
     */
    fun executeAtendIndividual(coUnicoAtendProf: String): List<MotivoDesfechoRndsDto> {

        val desfechoSelect = select(MotivoDesfechoRndsDto::class) {
            // Only the conduct id is bound, so each conduct joined to the attendance becomes one
            // DTO.
            bind(QCdsConduta.cdsConduta.id, MotivoDesfechoRndsDto::id)
        }

        // The join on the conduct collection is inner, so an attendance without conducts returns
        // an empty list, not a null entry.
        return dao.queryFactory().select(desfechoSelect)
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimentoProfissional.atendimentoProfissional.conduta, QCdsConduta.cdsConduta)
            .where(QAtendimentoProfissional.atendimentoProfissional.uuid.eq(coUnicoAtendProf))
            .fetch()
    }

    /**
     * Consulta para o atendimento da odontologia do PEC
     */
    fun executeAtendOdonto(coUnicoAtendProf: String): List<MotivoDesfechoRndsDto> {
        // Conduct-derived ids come first and referral-derived ids after them; an id present in
        // both lists appears twice.
        val desfechos: MutableList<MotivoDesfechoRndsDto> = mutableListOf()
        desfechos.addAll(getDesfechoFromCondutas(coUnicoAtendProf))
        desfechos.addAll(getDesfechoFromEncaminhamento(coUnicoAtendProf))
        return desfechos
    }

    fun getDesfechoFromCondutas(coUnicoAtendProf: String): List<MotivoDesfechoRndsDto> {
        val desfechoSelect = select(MotivoDesfechoRndsDto::class) {
            bind(
                QTipoEncamOdonto.tipoEncamOdonto.id,
                MotivoDesfechoRndsDto::id
            )
        }
        // The explicit inner join to the dental attendance drops rows that have no dental record.
        // It selects nothing from that record.
        return dao.queryFactory()
            .select(desfechoSelect)
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto)
            .on(QAtendimentoProfissional.atendimentoProfissional.id.eq(QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto.atendimentoProfissional().id))
            .join(QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto.tipoConduta, QTipoEncamOdonto.tipoEncamOdonto)
            .where(QAtendimentoProfissional.atendimentoProfissional.uuid.eq(coUnicoAtendProf))
            .fetch()
    }

    fun getDesfechoFromEncaminhamento(coUnicoAtendProf: String): List<MotivoDesfechoRndsDto> {
        val desfechoSelect = select(MotivoDesfechoRndsDto::class) {
            bind(
                QEspecialidadeSisreg.especialidadeSisreg.tipoEncaminhamentoOdonto().id,
                MotivoDesfechoRndsDto::id
            )
        }
        // Each referral of the attendance gives one row, carrying the dental referral type of its
        // Sisreg specialty. The dental join again limits results to dental attendances.
        return dao.queryFactory()
            .select(desfechoSelect)
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto)
            .on(QAtendimentoProfissional.atendimentoProfissional.id.eq(QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto.atendimentoProfissional().id))
            .join(QAtendimentoProfissional.atendimentoProfissional.encaminhamentos, QEncaminhamento.encaminhamento)
            .join(QEncaminhamento.encaminhamento.especialidadeSisreg(), QEspecialidadeSisreg.especialidadeSisreg)
            .where(QAtendimentoProfissional.atendimentoProfissional.uuid.eq(coUnicoAtendProf))
            .fetch()
    }

}
