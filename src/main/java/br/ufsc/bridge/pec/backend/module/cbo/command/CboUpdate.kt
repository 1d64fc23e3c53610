/*
 * Changes a CBO's availability and its scheduling length in a municipality, returning a CboDto
 * whose length is read back by the same lookup that the update used.
 */
package br.ufsc.bridge.pec.backend.module.cbo.command

import br.gov.bradebex.esus.model.res.CboAtendimento
import br.gov.bradebex.esus.model.res.q4.QCboAtendimento.cboAtendimento
import br.ufsc.bridge.pec.backend.module.cbo.model.CboDisponibilizarFormDto
import br.ufsc.bridge.pec.backend.module.cbo.model.CboDuracaoFormInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.endereco.Localidade
import org.springframework.stereotype.Component

/**
 * Changes a CBO: its availability for lotações, and its scheduling length in a municipality.
 */
@Component
class CboUpdate(private val dao: DAO) {

    fun disponibilizarCbo(form: CboDisponibilizarFormDto, municipioId: Long): CboDto? {
        val cbo = dao.safeFind(Cbo::class.java, form.id)
        cbo.disponivelLotacao = form.disponivel
        dao.persist(cbo)
        return toDto(cbo, municipioId)
    }

    fun alterarDuracaoCbo(input: CboDuracaoFormInput, municipioId: Long?): CboDto? {
        val cbo = dao.safeFind(Cbo::class.java, input.id)
        // Finds the length row for this exact municipality, or the row with no municipality when
        // municipioId is null.
        val atual = findCboAtendimento(cbo.id, municipioId)
        when {
            // A null duration removes the existing row, or does nothing when there is none; an
            // existing row is changed in place without a persist call.
            input.duracao == null -> atual?.let { dao.remove(it) }
            atual != null -> atual.duracao = input.duracao
            else -> dao.persist(CboAtendimento().apply {
                this.cbo = cbo
                this.duracao = input.duracao
                // getReference links the municipality by id without loading it; a null id leaves
                // the row without a municipality, which findCboAtendimento later matches with
                // isNull.
                this.municipio = municipioId?.let { dao.getReference(Localidade::class.java, it) }
            })
        }
        return toDto(cbo, municipioId)
    }

    private fun findCboAtendimento(cboId: Long, municipioId: Long?): CboAtendimento? =
        dao.queryFactory().selectFrom(cboAtendimento)
            .where(
                cboAtendimento.cbo().id.eq(cboId),
                municipioId?.let { cboAtendimento.municipio().id.eq(it) } ?: cboAtendimento.municipio().isNull
            )
            .fetchFirst()

    private fun toDto(cbo: Cbo, municipioId: Long?) =
        CboDto(cbo.id, cbo.nome, cbo.cbo2002, cbo.disponivelLotacao, findCboAtendimento(cbo.id, municipioId)?.duracao)
}
