/*
 * Gathers in read-only transactions the parties the digital signature flow sends. The issuer comes
 * from the logged-in user's professional record, class council and current access. The citizen is
 * reached from an attendance through its record. Both methods only read and map into DTOs.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.service

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCboDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalEmissorDto
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoAssinaturaDigitalDto
import br.ufsc.bridge.pec.backend.module.conselhoclasse.service.ConselhoClasseService
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.profissional.Profissional
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The parties of a digitally signed document: the professional who issues it and the citizen it is issued to.
 */
@Service
class AssinaturaDigitalService(
    private val dao: DAO,
    private val conselhoClasseService: ConselhoClasseService,
) {

    /**
     * The logged-in professional, his class council and the unit of his access. Without [cbo], the CBO is the access's
     * (code only).
     */
    @Transactional(readOnly = true)
    fun getAssinaturaDigitalEmissorDto(
        userPrincipal: UserPrincipal,
        tipoDocumento: String,
        cbo: AssinaturaDigitalCboDto? = null,
    ): AssinaturaDigitalEmissorDto {
        // The name sent is the social name when it is set, otherwise the civil one.
        val profissional = dao.safeFind<Profissional>(userPrincipal.usuario.profissionalId)
        // A null council leaves all three council fields null in the DTO.
        val conselhoClasse = conselhoClasseService.getConselhoClasseByProfissionalId(profissional.id)
        // acesso may be null; then the unit name, the CNES and the fallback CBO are all null.
        val acesso = userPrincipal.acesso
        // An explicit cbo wins. Otherwise the access's 2002 code is wrapped with a null name, so
        // code X gives AssinaturaDigitalCboDto(null, X). With no access code, cbo is null.
        return AssinaturaDigitalEmissorDto(
            nome = profissional.nomeSocial ?: profissional.nomeCivil,
            cpf = profissional.cpf,
            cns = profissional.cns,
            email = profissional.email,
            numeroConselhoClasse = conselhoClasse?.numeroConselhoClasse,
            siglaConselhoClasse = conselhoClasse?.siglaEmissoraConselhoClasse,
            ufConselhoClasse = conselhoClasse?.ufEmissoraConselhoClasse,
            cbo = cbo ?: acesso?.cboCodigo2002?.let { AssinaturaDigitalCboDto(nome = null, cbo2002 = it) },
            nomeUnidadeSaude = acesso?.unidadeSaudeNome,
            cnesUnidadeSaude = acesso?.unidadeSaudeCnes,
            tipoDocumento = tipoDocumento,
        )
    }

    /**
     * The citizen whose record holds the attendance.
     */
    @Transactional(readOnly = true)
    fun getCidadaoAssinaturaDigitalByAtendimentoId(atendimentoId: Long): CidadaoAssinaturaDigitalDto {
        val atendimento = QAtendimento.atendimento
        val cidadao = QCidadao.cidadao
        // The join from the attendance to its prontuario and to that record's citizen is inner, so
        // an attendance without a citizen gives no row and is treated as not found.
        return dao.queryFactory()
            .select(cidadao)
            .from(atendimento)
            .join(atendimento.prontuario().cidadao(), cidadao)
            .where(atendimento.id.eq(atendimentoId))
            .fetchFirst()
            ?.let {
                CidadaoAssinaturaDigitalDto(
                    nome = it.nome,
                    nomeSocial = it.nomeSocial,
                    cpf = it.cpf,
                    cns = it.cns,
                    dataNascimento = it.dataNascimento?.let(DateUtils::asLocalDate),
                    email = it.email,
                )
            }
            ?: throw EntityNotFoundException("Atendimento de id $atendimentoId não encontrado.")
    }
}
