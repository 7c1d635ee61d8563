/*
 * Pairs an optional Google sign-in account with the non-null Status of the attempt and exposes
 * both through SignInResultSource. Both values are set in the constructor, and this class only
 * reads them afterwards.
 */
package app.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import app.result.SignInResultSource;

public class SignInResult
  implements SignInResultSource
{
  @Nullable
  private GoogleSignInAccount account;
  private Status status;

  public SignInResult(@Nullable GoogleSignInAccount accountSource, @NonNull Status status)
  {
    this.account = accountSource;
    this.status = status;
  }

  @Nullable
  public GoogleSignInAccount getSignInAccount()
  {
    return this.account;
  }

  @Override
  @NonNull
  public Status getStatus()
  {
    return this.status;
  }
}
