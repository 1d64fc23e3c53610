/*
 * Tells whether one professional attendance is of the PUERICULTURA type and has a linked neuro
 * milestone evolution whose detail id is above 7. A single Querydsl query joins the attendance to
 * its evolutions and their details, and fetchExists turns the result into a boolean.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.command

import br.gov.bradebex.esus.model.res.neuro.marco.q4.QNeuroMarcoDetalhe
import br.gov.bradebex.esus.model.res.neuro.marco.q4.QNeuroMarcoEvolucao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.querydsl.fetchExists

import org.springframework.stereotype.Repository

@Repository
class AtendimentoIndividualRndsHasPuericulturaQuery(
    private val dao: DAO,
) {

    fun execute(idAtendProf: Long): Boolean {
        // The inner joins drop attendances that have no evolution or no detail, so such an
        // attendance yields false even when its type matches.
        val query = dao.queryFactory().select(QAtendimentoProfissional.atendimentoProfissional.id)
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .join(QNeuroMarcoEvolucao.neuroMarcoEvolucao).on(QNeuroMarcoEvolucao.neuroMarcoEvolucao.atendimentoProfissional().id.eq(QAtendimentoProfissional.atendimentoProfissional.id))
            .join(QNeuroMarcoEvolucao.neuroMarcoEvolucao.marcoDetalhe(), QNeuroMarcoDetalhe.neuroMarcoDetalhe)
            .where(
                QAtendimentoProfissional.atendimentoProfissional.id.eq(idAtendProf)
                    .and(QAtendimentoProfissional.atendimentoProfissional.tipoAtendimentoProfissional().id.eq(TipoAtendimentoProfissionalEnum.PUERICULTURA.id))
                    .and(QNeuroMarcoDetalhe.neuroMarcoDetalhe.id.gt(7L))
            )

        // Several matching evolutions still give a single true.
        return query.fetchExists()
    }

}
