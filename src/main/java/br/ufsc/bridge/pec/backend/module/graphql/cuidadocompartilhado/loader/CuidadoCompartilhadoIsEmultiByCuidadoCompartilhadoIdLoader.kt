/*
 * Computes one Boolean per CuidadoCompartilhado id from a single joined query. The query reads the
 * requesting lotacao's unit id, the current executing unit id and the executing unit type's
 * codigoMs. The result is true only when both unit ids are equal and
 * isTipoUnidadeSaudeReferenciaNotAllowed returns true for that code.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.validator.VinculacaoServicoValidationUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Component

@Component
class CuidadoCompartilhadoIsEmultiByCuidadoCompartilhadoIdLoader(
    private val dao: DAO,
) : Loader<Long, Boolean> {
    /**
     * Named alias for the requesting lotacao, which links the record to its requesting unit.
     */
    private val lotacaoSolicitante = QLotacao("lotacaoSolicitante")

    /**
     * The unit table is joined twice, so two separately named aliases keep the requesting and
     * executing joins distinct.
     */
    private val unidadeSolicitante = QUnidadeSaude("unidadeSolicitante")
    private val unidadeExecutante = QUnidadeSaude("unidadeExecutante")

    private val tipoUnidadeExecutante = QTipoUnidadeSaude("tipoUnidadeExecutante")

    /**
     * All joins are inner, so an id whose record lacks a lotacao, unit, executing unit or unit
     * type gets no entry in the map.
     */
    override fun execute(keys: Set<Long>): Map<Long, Boolean> = dao.queryFactory()
        .select(
            QCuidadoCompartilhado.cuidadoCompartilhado.id,
            unidadeSolicitante.id,
            unidadeExecutante.id,
            tipoUnidadeExecutante.codigoMs,
        )
        .from(QCuidadoCompartilhado.cuidadoCompartilhado)
        .innerJoin(lotacaoSolicitante)
        .on(lotacaoSolicitante.id.eq(QCuidadoCompartilhado.cuidadoCompartilhado.lotacaoSolicitante().id))
        .innerJoin(unidadeSolicitante)
        .on(unidadeSolicitante.id.eq(lotacaoSolicitante.unidadeSaude().id))
        .innerJoin(unidadeExecutante)
        .on(unidadeExecutante.id.eq(QCuidadoCompartilhado.cuidadoCompartilhado.unidadeSaudeExecutanteAtual().id))
        .innerJoin(tipoUnidadeExecutante)
        .on(tipoUnidadeExecutante.id.eq(unidadeExecutante.tipo().id))
        .where(QCuidadoCompartilhado.cuidadoCompartilhado.id.`in`(keys))
        .fetch()
        .associate {
            // These values come from inner-joined keys, so the not-null assertions hold for each
            // fetched row. For example, solicitante 7 and executante 7 with the check returning
            // true gives id to true, while executante 9 gives false whatever the code.
            val id = it.get(QCuidadoCompartilhado.cuidadoCompartilhado.id)!!
            val solicitante = it.get(unidadeSolicitante.id)!!
            val executante = it.get(unidadeExecutante.id)!!
            // codigoMs may be null. It is only dereferenced (line 217) when the two units match,
            // because && short-circuits, and a null code in that case yields false.
            val codigoMsExecutante = it.get(tipoUnidadeExecutante.codigoMs)

            // Requesting and executing unit are the same, and its type is not allowed as a referral target
            id to (solicitante == executante && codigoMsExecutante != null &&
                    VinculacaoServicoValidationUtils.isTipoUnidadeSaudeReferenciaNotAllowed(codigoMsExecutante))
        }
}
