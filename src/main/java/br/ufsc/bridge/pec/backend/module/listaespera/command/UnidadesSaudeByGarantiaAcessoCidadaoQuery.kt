/*
 * Lists the health units where a citizen has an open entry, narrowing by attendance type and by
 * service type only when each is given.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.command

import br.ufsc.bridge.pec.backend.module.listaespera.model.UnidadesSaudeByGarantiaAcessoCidadaoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.listaespera.q4.QListaEspera.listaEspera
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.springframework.stereotype.Repository

/**
 * The units on whose list the citizen is waiting (of that attendance and service type, when given).
 */
@Repository
class UnidadesSaudeByGarantiaAcessoCidadaoQuery(private val dao: DAO) {

    fun execute(input: UnidadesSaudeByGarantiaAcessoCidadaoInput): Set<UnidadeSaude> {
        val query = dao.queryFactory().select(listaEspera.unidadeSaude()).from(listaEspera)
            .where(listaEspera.cidadao().id.eq(input.cidadaoId), listaEspera.ativo.isTrue, listaEspera.dataSaida.isNull)
        input.tipoAtendimento?.let { query.where(listaEspera.tipoAtendimento.eq(it)) }
        input.tipoServico?.let { query.where(listaEspera.tipoServico().id.eq(it)) }
        // Several entries in one unit give repeated rows; the set keeps that unit only once.
        return query.fetch().toSet()
    }
}
