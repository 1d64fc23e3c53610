/*
 * Deletes a professional and its user. Deletion is refused when the professional holds a municipal
 * or general administrator role or has a lotação imported from CNES. All checks run before any
 * write, so a refusal leaves the data unchanged. Accesses are then removed, followed by the
 * professional and finally its user.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command;

import br.ufsc.bridge.pec.backend.module.acesso.service.AcessoService;
import br.ufsc.bridge.pec.backend.module.lotacao.service.LotacaoService;
import br.ufsc.bridge.pec.backend.module.profissional.exception.ProfissionalRemoveException;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel;
import br.ufsc.bridge.pec.model.profissional.Profissional;
import br.ufsc.bridge.pec.model.usuario.Usuario;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ProfissionalRemove {

  private final DAO dao;
  private final LotacaoService lotacaoService;
  private final AcessoService acessoService;

  public Profissional execute(Long id) {
    var profissional = dao.safeFind(Profissional.class, id);
    // The user is taken from the loaded professional at this point because it is removed last,
    // after the professional that references it.
    Usuario usuario = dao.getReference(Usuario.class, profissional.getUsuario().getId());
    // Role types are read where the owner id equals the professional id.
    var tipoAcessosExistentes = dao
        .queryFactory()
        .select(QAtorPapel.atorPapel.tipo)
        .from(QAtorPapel.atorPapel)
        .where(QAtorPapel.atorPapel.owner().id.eq(id))
        .fetch();
    if (tipoAcessosExistentes.contains(TipoAtorPapel.ADMINISTRADOR_MUNICIPAL)) {
      throw new ProfissionalRemoveException(
          "Profissional não pode ser excluído pois é responsável por um município.");
    }
    if (tipoAcessosExistentes.contains(TipoAtorPapel.ADMINISTRADOR_GERAL)) {
      throw new ProfissionalRemoveException(
          "Profissional não pode ser excluído pois é o instalador do sistema.");
    }

    if (lotacaoService.getImportadaCountByProfissional(id) > 0) {
      throw new ProfissionalRemoveException(
          "Profissional não pode ser excluído pois possui lotação importada pelo CNES.");
    }

    acessoService.removeAllByProfissional(id);

    dao.safeRemove(profissional);
    dao.safeRemove(usuario);

    return profissional;
  }
}
