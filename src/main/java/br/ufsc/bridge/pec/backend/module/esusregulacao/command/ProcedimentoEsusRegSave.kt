/*
 * Finds a procedure by procedimentoInterno or creates it. An existing entity is reused and patched
 * only in codigoInterno; a new one gets every argument plus a derived search name, and is then
 * persisted.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.esusregulacao.ProcedimentoEsusReg
import br.ufsc.bridge.pec.model.querydsl.StringQueryExtensions
import org.springframework.stereotype.Repository
import java.util.Locale

@Repository
class ProcedimentoEsusRegSave(
    private val dao: DAO,
    private val procedimentoEsusRegByCodigoQuery: ProcedimentoEsusRegByCodigoQuery,
) {
    fun findOrCreate(
        procedimentoInterno: Long,
        codigoInterno: String?,
        codigoUnificado: String?,
        nome: String,
    ): ProcedimentoEsusReg {
        // On a match, codigoUnificado and nome are never updated from the arguments, even if they
        // differ from the stored values.
        val existente = procedimentoEsusRegByCodigoQuery.execute(procedimentoInterno)
        if (existente != null) {
            // Fill in the internal code only when the stored one is missing
            if (existente.codigoInterno.isNullOrBlank() && !codigoInterno.isNullOrBlank()) {
                // No explicit save follows; whether this change reaches the database depends on
                // the entity being managed within the caller's transaction.
                existente.codigoInterno = codigoInterno
            }
            return existente
        }
        val novo = ProcedimentoEsusReg()
        novo.procedimentoInterno = procedimentoInterno
        novo.codigoInterno = codigoInterno
        novo.codigoUnificado = codigoUnificado
        novo.nome = nome
        // nomeFiltro is the name run through StringQueryExtensions.unaccent and then lowercased
        // using the JVM default locale, so the stored value can vary with that locale.
        novo.nomeFiltro = StringQueryExtensions.unaccent(nome).lowercase(Locale.getDefault())
        dao.persist(novo)
        return novo
    }
}
