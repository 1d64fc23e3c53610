/*
 * Records a completed electronic signature for one atendimento. It loads the
 * AtendimentoProfissional by id and the ASSINADO status row, then fills a new
 * AssinaturaEletronicaAtend with today's date, that status, the atendimento and the signed file
 * bytes. It persists the record and returns the same instance.
 */
package br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.command

import br.gov.bradebex.esus.enums.StatusAssinaturaDbEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.assinaturaeletronicaatend.AssinaturaEletronicaAtend
import br.gov.bradebex.esus.model.res.assinaturaeletronicaatend.StatusAssinatura
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import java.time.LocalDate
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional

@Repository
@Transactional
open class AssinaturaEletronicaAtendimentoSave(private val dao: DAO) {
    /**
     * The class and this method are open so Spring can subclass them for the Transactional proxy,
     * since Kotlin classes are final by default.
     */
    open fun execute(atendProfId: Long, arquivoAssinado: ByteArray): AssinaturaEletronicaAtend {
        val assinaturaDBModel = AssinaturaEletronicaAtend()

        val atendimentoProfissional: AtendimentoProfissional =
            dao.safeFind(AtendimentoProfissional::class.java, atendProfId)
        val statusAssinatura: StatusAssinatura =
            dao.safeFind(StatusAssinatura::class.java, StatusAssinaturaDbEnum.ASSINADO.id)

        assinaturaDBModel.dtAssinatura = DateUtils.asDate(LocalDate.now())
        assinaturaDBModel.stAssinatura = statusAssinatura
        assinaturaDBModel.atendimentoProfissional = atendimentoProfissional
        assinaturaDBModel.blArquivo = arquivoAssinado

        // The method does not look up an earlier signature for the same atendimento before
        // persisting.
        dao.persist(assinaturaDBModel)

        return assinaturaDBModel
    }
}
