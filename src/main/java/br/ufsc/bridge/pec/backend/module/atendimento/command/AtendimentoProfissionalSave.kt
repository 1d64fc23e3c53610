/*
 * Creates and updates AtendimentoProfissional entities through the DAO. save builds a new entity
 * from the attendance, lotação and type, copies council data from the lotação's professional, and
 * persists it. The two edit methods load an existing entity by id, change one reference and
 * persist it again. Lookup values are set through dao.getReference with an id rather than with
 * loaded entities.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.StatusAtendimentoProfissional
import br.gov.bradebex.esus.model.res.TipoAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.transport.version.TransportVersionEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.estagio.Estagio
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import org.springframework.stereotype.Repository
import java.util.Date
import java.util.UUID

@Repository
class AtendimentoProfissionalSave(
  private val dao: DAO
) {

  /**
   * statusAtendimentoProfissional defaults to id 1, the same status that editAtenderSave sets, and
   * estagio and revisao default to null.
   */
  fun save(
    atendimento: Atendimento,
    dataHorarioInicio: Date,
    lotacao: Lotacao,
    tipoAtendimentoProf: TipoAtendimentoProfissionalEnum,
    estagio: Estagio? = null,
    statusAtendimentoProfissional: Long = 1L,
    revisao: Int? = null,
  ): AtendimentoProfissional {
    val atendimentoProfissional = AtendimentoProfissional()
    atendimentoProfissional.tipoAtendimentoProfissional = dao.getReference(
      TipoAtendimentoProfissional::class.java,
      tipoAtendimentoProf.id
    )
    // The uuid is the unit's CNES, a hyphen and a random UUID, so CNES 1234567 gives 1234567-
    // followed by the UUID text.
    atendimentoProfissional.uuid = lotacao.unidadeSaude.cnes + "-" + UUID.randomUUID().toString()
    atendimentoProfissional.dataHorarioInicio = dataHorarioInicio
    // The start time is stored twice, once as the Date and once as an Instant.
    atendimentoProfissional.iniciadoEm = dataHorarioInicio.toInstant()
    atendimentoProfissional.lotacao = lotacao
    atendimentoProfissional.estagio = estagio
    atendimentoProfissional.numeroConselhoClasse = lotacao.profissional.numeroConselhoClasse
    atendimentoProfissional.conselhoClasse = lotacao.profissional.conselhoClasse
    atendimentoProfissional.ufEmissoraConselhoClasse = lotacao.profissional.ufEmissoraConselhoClasse
    atendimentoProfissional.atendimento = atendimento
    atendimentoProfissional.statusAtendimentoProfissional = dao.getReference(
      StatusAtendimentoProfissional::class.java,
      statusAtendimentoProfissional
    )
    // versao records the current transport version as a string at creation time.
    atendimentoProfissional.versao = TransportVersionEnum.getCurrent().asString()
    atendimentoProfissional.revisao = revisao
    dao.persist(atendimentoProfissional)
    return atendimentoProfissional
  }

  /**
   * Sets the status back to id 1 without touching other fields, after loading the entity with
   * safeFind by id.
   */
  fun editAtenderSave(atendProfId: Long): AtendimentoProfissional {

    val atendimentoProfissional = dao.safeFind<AtendimentoProfissional>(
      AtendimentoProfissional::class.java,
      atendProfId
    )
    atendimentoProfissional.statusAtendimentoProfissional = dao.getReference(
      StatusAtendimentoProfissional::class.java,
      1L
    )
    dao.persist(atendimentoProfissional)
    return atendimentoProfissional
  }

  fun editTipoAtendProfSave(
    atendProfId: Long,
    tipoAtendimentoProf: TipoAtendimentoProfissionalEnum
  ): AtendimentoProfissional {

    val atendimentoProfissional = dao.safeFind<AtendimentoProfissional>(
      AtendimentoProfissional::class.java,
      atendProfId
    )
    atendimentoProfissional.tipoAtendimentoProfissional = dao.getReference(
      TipoAtendimentoProfissional::class.java,
      tipoAtendimentoProf.id
    )

    dao.persist(atendimentoProfissional)
    return atendimentoProfissional
  }
}
