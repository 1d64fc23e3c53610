/*
 * Reads citizens' self-reported health conditions and gives another citizen copies of them.
 * loadByCidadaoIds serves outside callers and duplicate alike. duplicate reads the source
 * citizen's rows through it and persists one new entity per row, owned by the new citizen and
 * carrying the source's answers.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.CondicoesSaudeAutorreferidas
import br.ufsc.bridge.pec.model.cidadao.q4.QCondicoesSaudeAutorreferidas.condicoesSaudeAutorreferidas
import org.springframework.stereotype.Service

@Service
class CondicoesSaudeAutorreferidasService(private val dao: DAO) {

    /**
     * An empty set returns an empty list without querying, so no IN with zero values is ever
     * built. A citizen with several rows yields all of them, in no order imposed here.
     */
    fun loadByCidadaoIds(cidadaoIds: Set<Long>): List<CondicoesSaudeAutorreferidas> =
        if (cidadaoIds.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(condicoesSaudeAutorreferidas)
            .where(condicoesSaudeAutorreferidas.cidadao().id.`in`(cidadaoIds)).fetch()

    /**
     * Gives the new citizen a copy of the citizen's self-reported conditions, if any.
     */
    fun duplicate(cidadaoId: Long, novoCidadaoId: Long) {
        // No source row means nothing is persisted; two source rows give the new citizen two rows.
        loadByCidadaoIds(setOf(cidadaoId)).forEach { origem ->
            dao.persist(CondicoesSaudeAutorreferidas().apply {
                // Only the owner differs from origem. Each answer below is assigned from it, and
                // any entity field not listed keeps the value a new instance starts with.
                cidadao = dao.getReference(Cidadao::class.java, novoCidadaoId)
                stGestante = origem.stGestante
                pesoAutorreferido = origem.pesoAutorreferido
                stFumante = origem.stFumante
                stUsoAlcool = origem.stUsoAlcool
                stUsoOutrasDrogas = origem.stUsoOutrasDrogas
                stPlantasMedicinais = origem.stPlantasMedicinais
                stPraticasComplementares = origem.stPraticasComplementares
                stHipertensaoArterial = origem.stHipertensaoArterial
                stDiabetes = origem.stDiabetes
                stDoencaCardiaca = origem.stDoencaCardiaca
                stDoencaRespiratoria = origem.stDoencaRespiratoria
                stHanseniase = origem.stHanseniase
                stTuberculose = origem.stTuberculose
                stProblemaSaudeMental = origem.stProblemaSaudeMental
                stProblemaRins = origem.stProblemaRins
                stDerrame = origem.stDerrame
                stInfarto = origem.stInfarto
                stCancer = origem.stCancer
                stInternacaoUltimos12Meses = origem.stInternacaoUltimos12Meses
                stAcamado = origem.stAcamado
                stDomiciliar = origem.stDomiciliar
                condicaoSaude1 = origem.condicaoSaude1
                condicaoSaude2 = origem.condicaoSaude2
                condicaoSaude3 = origem.condicaoSaude3
            })
        }
    }
}
