/*
 * Lists the name and abbreviation of the immunobiological for each vaccination record whose
 * vaccination belongs to a given professional attendance, reading the record, its vaccination and
 * its immunobiological through joins into DTOs.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.DadosClinicosVacinacaoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao

import org.springframework.stereotype.Repository

@Repository
class DadosClinicosVacinacaoByAtendimentoProfissionalIdQuery(
    private val dao: DAO,
) {

    /**
     * Returns one DTO per matching record without deduplication, so two records of the same
     * immunobiological give two equal entries; no match gives an empty list.
     */
    fun execute(atendimentoProfissionalId: Long): List<DadosClinicosVacinacaoDto> =
        select<DadosClinicosVacinacaoDto> {
            bind(QImunobiologico.imunobiologico.nome, DadosClinicosVacinacaoDto::imunobiologicoNome)
            bind(QImunobiologico.imunobiologico.sigla, DadosClinicosVacinacaoDto::imunobiologicoSigla)
        }.let {
            // These are inner joins, so records without a vaccination or an immunobiological are
            // left out.
            dao.queryFactory()
                .select(it)
                .from(QRegistroVacinacao.registroVacinacao)
                .join(QRegistroVacinacao.registroVacinacao.vacinacao(), QVacinacao.vacinacao)
                .join(QRegistroVacinacao.registroVacinacao.imunobiologico(), QImunobiologico.imunobiologico)
                .where(
                    QVacinacao.vacinacao.atendProf().id.eq(atendimentoProfissionalId),
                ).fetch()
        }
}
