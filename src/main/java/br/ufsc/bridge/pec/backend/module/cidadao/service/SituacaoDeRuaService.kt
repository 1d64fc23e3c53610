/*
 * Reads citizens' street-situation answers and copies them to another citizen. duplicate reads the
 * source through the same loader that outside callers use.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.SituacaoDeRua
import br.ufsc.bridge.pec.model.cidadao.q4.QSituacaoDeRua.situacaoDeRua
import org.springframework.stereotype.Service

@Service
class SituacaoDeRuaService(private val dao: DAO) {

    /**
     * An empty set returns an empty list without querying; otherwise every row of each given
     * citizen comes back.
     */
    fun loadByCidadaoIds(cidadaoIds: Set<Long>): List<SituacaoDeRua> =
        if (cidadaoIds.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(situacaoDeRua).where(situacaoDeRua.cidadao().id.`in`(cidadaoIds)).fetch()

    /**
     * Gives the new citizen a copy of the citizen's street-situation answers, if any.
     */
    fun duplicate(cidadaoId: Long, novoCidadaoId: Long) {
        // One new row per source row: no source row gives no copy, and two give two.
        loadByCidadaoIds(setOf(cidadaoId)).forEach { origem ->
            dao.persist(SituacaoDeRua().apply {
                // Only the owner differs. Each answer below is assigned from origem, and fields
                // not listed keep the value a new instance starts with.
                cidadao = dao.getReference(Cidadao::class.java, novoCidadaoId)
                stSituacaoDeRua = origem.stSituacaoDeRua
                tempoSituacaoDeRua = origem.tempoSituacaoDeRua
                recebeAlgumBeneficio = origem.recebeAlgumBeneficio
                possuiReferenciaFamiliar = origem.possuiReferenciaFamiliar
                quantidadeAlimentacaoDiaria = origem.quantidadeAlimentacaoDiaria
                stAcompanhadoOutraInstituicao = origem.stAcompanhadoOutraInstituicao
                instituicaoAcompanhamento = origem.instituicaoAcompanhamento
                stVisitaFamiliarComFrequencia = origem.stVisitaFamiliarComFrequencia
                grauParentescoVisitaFamiliar = origem.grauParentescoVisitaFamiliar
                stAcessoHigienePessoal = origem.stAcessoHigienePessoal
            })
        }
    }
}
