/*
 * Marks a citizen as having no CPF in one bulk update. It nulls the CPF, sets the no-CPF flag,
 * stores the given justification and clears the CADSUS CPF flag.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.JustificativaNaoPossuiCpf
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.enums.JustificativaNaoPossuiCpfEnum

import com.querydsl.core.types.dsl.Expressions

import org.springframework.stereotype.Repository

@Repository
class CidadaoCpfDelete(
    private val dao: DAO
) {

    fun execute(cidadaoId: Long, justificativaNaoPossuiCpf: JustificativaNaoPossuiCpfEnum) {
        // getReference links the justification by the enum's id without loading that row first.
        dao.queryFactory()
            .update(QCidadao.cidadao)
            .set(QCidadao.cidadao.cpf, Expressions.nullExpression())
            .set(QCidadao.cidadao.stNaoPossuiCpf, true)
            .set(QCidadao.cidadao.justificativaNaoPossuiCpf(),
                dao.getReference(JustificativaNaoPossuiCpf::class.java, justificativaNaoPossuiCpf.id))
            .set(QCidadao.cidadao.isCpfCadsus, false)
            .where(QCidadao.cidadao.id.eq(cidadaoId))
            .execute()
        // Reloads any cached Cidadao so it shows the values the update wrote.
        dao.find(Cidadao::class.java, cidadaoId)?.let { dao.refresh(it) }
    }
}
