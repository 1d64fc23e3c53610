/*
 * Decides access to the visualizarProntuario resource from a feature flag and, when that flag is
 * off, from the user's CBO code.
 */
package br.ufsc.bridge.pec.backend.module.acesso.access;

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth;
import br.ufsc.bridge.pec.backend.common.recursos.Resource;
import br.ufsc.bridge.pec.backend.module.Resources;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class VisualizarProntuarioPreNatalPerfilAccessRule implements ResourceAuthorityAccessRule {

  private final Flags flags;

  @Override
  public boolean supports(final Resource resource) {
    // Matches on the URI alone, so any Resource with the same uri falls under this rule.
    return Resources.visualizarProntuario.uri().equals(resource.uri());
  }

  @Override
  public boolean hasAccess(final Resource resource, final UserPrincipal userPrincipal) {

    // With the flag on, every user passes this rule.
    if (flags.isEnabled(FlagPath.ACOMP_PRE_NATAL_PUERPERIO_PERFIS_ACS_ASB_TACS)) {
      return true;
    }

    final var cboCodigo2002 = userPrincipal.getAcesso().getCboCodigo2002();
    // Otherwise, only a user whose CBO grants ASB access is denied; a missing CBO code is allowed.
    return cboCodigo2002 == null || !AcessoCboAuth.Companion.hasAccessByCbo(cboCodigo2002, AcessoCboAuth.AcessoCbo.ASB);
  }

}
