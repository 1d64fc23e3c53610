/*
 * Builds the citizen block of an exam request print from the Cidadao entity, flattening its
 * address and picking one phone.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command

import br.ufsc.bridge.pec.backend.integration.model.CidadaoReportDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional

/**
 * The citizen as printed on an exam request.
 */
@Repository
class CidadaoReportCommand(private val dao: DAO) {

    @Transactional(readOnly = true)
    fun execute(cidadaoId: Long): CidadaoReportDto {
        val cidadao = dao.safeFind<Cidadao>(cidadaoId)
        val endereco = cidadao.endereco
        // The phone is the first present of mobile, home and contact. The address joins the
        // non-null parts with ", ", so "Rua A", "10", no complemento and "Centro" give "Rua A, 10,
        // Centro". Empty strings are kept. A citizen without an address gets null for the address,
        // municipio and uf.
        return CidadaoReportDto(
            nome = cidadao.nome,
            nomeSocial = cidadao.nomeSocial,
            cpf = cidadao.cpf,
            cns = cidadao.cns,
            dataNascimento = cidadao.dataNascimento,
            sexo = cidadao.sexo?.descricao,
            nomeMae = cidadao.nomeMae,
            telefone = cidadao.telefoneCelular ?: cidadao.telefoneResidencial ?: cidadao.telefoneContato,
            endereco = endereco?.let { listOfNotNull(it.logradouro, it.numero, it.complemento, it.bairro).joinToString(", ") },
            municipio = endereco?.municipio?.nome,
            uf = endereco?.uf?.sigla,
        )
    }
}
