package okhttp3.a.g;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Builds the verified chain: the first entry is the first certificate of the input, and each later
 * entry is one that signed the entry before it.
 */
public final class BasicCertificateChainCleaner extends okhttp3.internal.tls.CertificateChainCleaner {
  private final okhttp3.internal.tls.TrustRootIndex trustRootIndex;

  public BasicCertificateChainCleaner(okhttp3.internal.tls.TrustRootIndex trustAnchorFinder) {
    this.trustRootIndex = trustAnchorFinder;
  }

  /**
   * The chain must be non-empty, or removeFirst throws NoSuchElementException. Every entry must be
   * an X509Certificate, or the casts throw.
   */
  @Override
  public List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException {
    // Certificates from the server that have not been placed in the result yet.
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    // The first certificate is the server's own certificate.
    result.add(queue.removeFirst());
    // Set once a trusted certificate has been added to the result.
    boolean foundTrustedCertificate = false;

    // At most 9 signers are followed.
    search:
    for (int c = 0; c < 9; c++) {
      // The newest entry is always the one checked, so the result stays ordered from the leaf
      // upward.
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

      // Look up a trusted certificate that signed this one.
      X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
      if (trustedCert == null) {
        // Search the rest of the chain for the certificate that signed this one.
        for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
          X509Certificate signingCert = (X509Certificate) i.next();
          if (verifySignature(toVerify, signingCert)) {
            // A used certificate leaves the queue, so each server certificate enters the result at
            // most once.
            i.remove();
            result.add(signingCert);
            continue search;
          }
        }

        // The end of the chain was reached; it is valid only if a trusted certificate was found.
        if (foundTrustedCertificate) {
          return result;
        }

        throw new SSLPeerUnverifiedException(
            "Failed to find a trusted cert that signed " + toVerify);
      }

      // When the result holds only the leaf and the leaf equals the trusted certificate, it is not
      // added a second time.
      if (result.size() > 1 || !toVerify.equals(trustedCert)) {
        result.add(trustedCert);
      }

      // A self-signed trusted certificate ends the chain.
      if (verifySignature(trustedCert, trustedCert)) {
        return result;
      }

      // Once set, running out of signers returns the result instead of throwing.
      foundTrustedCertificate = true;
    }

    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }

  /**
   * Returns true only when the issuer matches the signer's subject and the signature verifies with
   * the signer's key. Any verification exception gives false.
   */
  private boolean verifySignature(X509Certificate toVerify, X509Certificate signingCert) {
    // The issuer check avoids a signature verification that cannot succeed.
    if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) return false;

    try {
      toVerify.verify(signingCert.getPublicKey());
      return true;
    } catch (GeneralSecurityException verifyFailed) {
    }
    return false;
  }
}
